/*
 * The start command: plays the game on the Robolectric host with the inputs given in -Dplay and
 * writes the screen after the start and after each input to target/play/NN-input.png.
 * Inputs, separated by spaces: tap:X,Y  long:X,Y  fling:X1,Y1,X2,Y2  wait:MS  (screen pixels of a
 * 480x800 phone); target/play/screens.txt lists them with the screenMode each ended in. An input
 * ending in ! (tap:X,Y!) does not wait for the screen to settle: the next input follows at once.
 * Not part of the test run: mvn -q test -Dtest=Play -Dplay="tap:240,440 wait:2000"
 * With -Dstorage=DIR the app's data folder (saves, preferences) is taken from DIR at the start and
 * kept there at the end, as a phone keeps it between launches.
 */
package apps.otsoft.everestdemo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        File out = new File("target/play");
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        String storage = System.getProperty("storage", "");
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
        if (!storage.isEmpty() && new File(storage).isDirectory()) {
            copy(Path.of(storage), data);
        }
        Phone phone = Phone.start();
        phone.screen.save(new File(out, "00-start.png"));
        String[] inputs = System.getProperty("play", "").trim().split("\\s+");
        int n = 0;
        StringBuilder log = new StringBuilder();
        for (String input : inputs) {
            if (input.isEmpty()) {
                continue;
            }
            // An input ending in ! is not waited on, so the next one lands while the screen still counts.
            phone.settleMs = input.endsWith("!") ? 0 : Phone.SETTLE_MS;
            String[] kind = input.replace("!", "").split(":");
            String[] v = kind.length > 1 ? kind[1].split(",") : new String[0];
            switch (kind[0]) {
                case "tap": phone.tap(i(v[0]), i(v[1])); break;
                case "long": phone.longPress(i(v[0]), i(v[1])); break;
                case "fling": phone.fling(i(v[0]), i(v[1]), i(v[2]), i(v[3])); break;
                case "wait": phone.pause(i(v[0])); break;
                default: throw new IllegalArgumentException("unknown input " + input);
            }
            n++;
            String name = String.format("%02d-%s.png", n, input.replace(':', '-').replace(',', '_'));
            phone.screen.save(new File(out, name));
            log.append(name).append(" screenMode ").append(phone.view.screenMode).append('\n');
        }
        phone.stop();
        if (!storage.isEmpty()) {
            copy(data, Path.of(storage));
        }
        java.nio.file.Files.writeString(new File(out, "screens.txt").toPath(), log);
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static int i(String s) {
        return Integer.parseInt(s.trim());
    }
}
