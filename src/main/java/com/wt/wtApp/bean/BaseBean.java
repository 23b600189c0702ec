/*
 * Empty type, used as the item type of NullListAdapter's list.
 */
package com.wt.wtApp.bean;

public class BaseBean {
}
