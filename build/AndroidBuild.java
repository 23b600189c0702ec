import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build steps Maven has no plugin for, run by exec-maven-plugin as a single-file program.
 * <ul>
 * <li>{@code classes <aar dir> <dest>}: unpacks the classes.jar of every AAR in the folder into dest.</li>
 * <li>{@code resources <manifest> <res> <framework apk> <out apk>}: compiles res with Debian's aapt. R.java puts
 * anim at type 0x01, which aapt v1 refuses ("First type is not attr!"), so aapt gets a copy of res with anim
 * pinned to 0x02, and types 1 and 2 are swapped back in the apk's resources.arsc.</li>
 * </ul>
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("classes")) {
            try (Stream<Path> aars = Files.list(Path.of(args[1]))) {
                for (Path aar : (Iterable<Path>) aars::iterator) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        ZipEntry jar = zip.getEntry("classes.jar");
                        if (jar != null) {
                            unzip(zip.getInputStream(jar), new File(args[2]));
                        }
                    }
                }
            }
            return;
        }
        Path copy = Path.of(args[4] + ".res");
        try (Stream<Path> files = Files.walk(Path.of(args[2]))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(Path.of(args[2]).relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path pub = copy.resolve("values/public.xml");
        Files.writeString(pub, Files.readString(pub).replaceAll("(type=\"anim\"[^>]*id=\"0x7f)01", "$102"));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", args[1], "-S", copy.toString(),
                "-I", args[3], "-F", args[4]).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        swapTypes(Path.of(args[4]));
    }

    private static void unzip(InputStream in, File dest) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            File out = new File(dest, e.getName());
            if (e.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                zip.transferTo(os);
            }
        }
    }

    /** Rewrites the apk with type ids 1 and 2 of resources.arsc swapped, entries stored as aapt stored them. */
    private static void swapTypes(Path apk) throws Exception {
        List<ZipEntry> entries = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                byte[] bytes = zip.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) {
                    swapTypes(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    copy.setCrc(crc.getValue());
                    copy.setSize(bytes.length);
                }
                entries.add(copy);
                data.add(bytes);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.size(); i++) {
                zos.putNextEntry(entries.get(i));
                zos.write(data.get(i));
                zos.closeEntry();
            }
        }
        Files.write(apk, out.toByteArray());
    }

    private static void swapTypes(ByteBuffer arsc) {
        int pkg = arsc.getShort(2);
        while (arsc.getShort(pkg) != 0x0200) {
            pkg += arsc.getInt(pkg + 4);
        }
        // The package's type-string pool: name 0 belongs to type 1, name 1 to type 2.
        int pool = pkg + arsc.getInt(pkg + 12 + 256);
        int offsets = pool + arsc.getShort(pool + 2);
        int first = arsc.getInt(offsets);
        arsc.putInt(offsets, arsc.getInt(offsets + 4));
        arsc.putInt(offsets + 4, first);
        int end = pkg + arsc.getInt(pkg + 4);
        for (int chunk = pkg + arsc.getShort(pkg + 2); chunk < end; chunk += arsc.getInt(chunk + 4)) {
            int type = arsc.getShort(chunk);
            int id = arsc.get(chunk + 8);
            if ((type == 0x0201 || type == 0x0202) && (id == 1 || id == 2)) {
                arsc.put(chunk + 8, (byte) (3 - id));
            }
        }
    }
}
