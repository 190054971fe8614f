/*
 * Copies the compiled classes of every .aar file in the folder args[0] into the folder args[1].
 * main opens each AAR as a zip and skips any without a classes.jar entry; unpack then streams that
 * inner jar entry by entry into files under the output folder.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Build step: javac cannot read an .aar, so each AAR's classes.jar is unpacked into the output folder. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path out = Path.of(args[1]);
        try (var aars = Files.list(Path.of(args[0]))) {
            // The cast turns the stream into an Iterable, so the loop body can throw IOException.
            for (Path aar : (Iterable<Path>) aars.filter(p -> p.toString().endsWith(".aar"))::iterator) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    ZipEntry classes = zip.getEntry("classes.jar");
                    if (classes != null) {
                        unpack(zip.getInputStream(classes), out);
                    }
                }
            }
        }
    }

    private static void unpack(InputStream jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path target = out.resolve(entry.getName());
                if (entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                // Files.copy reads only up to the end of the current zip entry. A path that was
                // already written, for example by an earlier AAR, is overwritten.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
