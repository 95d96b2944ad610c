// Rewrites the kotlin-android-extensions compiler plugin, built against kotlin-compiler-embeddable
// (IntelliJ shaded under org.jetbrains.kotlin.com.intellij), so that it runs in the unshaded compiler
// that kotlin-maven-plugin uses. Usage: java Unshade.java in.jar out.jar
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies each jar entry into a new jar, rewriting names in class constant pools and in service
 * files from the shaded prefix to the plain one and passing other entries through unchanged.
 */
public class Unshade {
    /**
     * The slash form appears in class names and descriptors, the dotted form in service files and
     * string constants.
     */
    static final String[][] PREFIXES = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                else if (e.getName().startsWith("META-INF/services/")) data = replace(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                // A new entry with only the name is written, so no size or CRC of the old entry is
                // carried over to data that may have changed.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String replace(String s) {
        for (String[] p : PREFIXES) s = s.replace(p[0], p[1]);
        return s;
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Only UTF8 constants hold names; readUTF and writeUTF use the same modified UTF-8
                // with a two-byte length as the class format.
                case 1: out.writeUTF(replace(in.readUTF())); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double constants take two pool slots, so the next index is skipped.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // The rest refers to constants only by index, which the rewrite leaves unchanged, so it is
        // copied as is.
        out.write(in.readAllBytes());
        return bos.toByteArray();
    }
}
