/*
 * Checks that the build constants match the Android manifest and the resource ids aapt2 generates.
 * One test searches the manifest text for the package and version attributes. The other runs
 * aapt2, then looks up every field of each nested class of R in the R.java that aapt2 wrote.
 */
package com.elderio.wordathlon.word.matrix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ResourcesTest {
    @Test
    public void manifestHoldsBuildIdentity() throws Exception {
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        assertTrue(manifest.contains("package=\"" + BuildConfig.APPLICATION_ID + "\""));
        assertTrue(manifest.contains("versionCode=\"" + BuildConfig.VERSION_CODE + "\""));
        assertTrue(manifest.contains("versionName=\"" + BuildConfig.VERSION_NAME + "\""));
    }

    @Test
    public void aapt2GivesEachResourceItsId() throws Exception {
        String aapt2 = "aapt2 compile --dir src/main/res -o target/res.zip && aapt2 link"
                + " --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk"
                + " --java target/aapt -o target/res.ap_ target/res.zip";
        // The process must exit with 0, and waitFor blocks until it ends; the && stops the link
        // step if compile fails.
        assertEquals(0, new ProcessBuilder("sh", "-c", aapt2).inheritIO().start().waitFor());
        // The package's dots become directories, so an id of a.b.c reads target/aapt/a/b/c/R.java.
        String r = Files.readString(Path.of("target/aapt", BuildConfig.APPLICATION_ID.replace('.', '/'), "R.java"));
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // getInt(null) works because the fields are static. toHexString gives lowercase
                // hex without leading zeros, so a value of 0x7f010000 is searched for as "
                // name=0x7f010000;".
                String line = " " + field.getName() + "=0x" + Integer.toHexString(field.getInt(null)) + ";";
                assertTrue(type.getSimpleName() + line, r.contains(line));
            }
        }
    }
}
