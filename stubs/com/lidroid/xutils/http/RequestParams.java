/*
 * Stand-in for xUtils 2's RequestParams, which no registry serves. The app passes it empty, so it holds nothing.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}
