/*
 * Stand-in for the Twitter service, which cannot be reached here. It is not the real API: linking
 * grants a fresh token pair at once, as if the player had approved the app on Twitter's page, and
 * a post is kept in this process (and printed) instead of being sent. A post needs a token pair
 * that this stand-in granted. As the service keeps its grants after the app stops, the granted
 * pairs are kept in a file of the stand-in's own, twitter-stand-in.tokens in the temporary folder.
 */
package twitter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Twitter {
    private static final Path granted = Path.of(System.getProperty("java.io.tmpdir"), "twitter-stand-in.tokens");
    private static final List<String> timeline = new ArrayList<>();

    private Twitter() {
    }

    /** Links an account: returns {token, tokenSecret}. */
    public static synchronized String[] authorize() {
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        try {
            Files.writeString(granted, token + " " + secret + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new String[] {token, secret};
    }

    /** Posts text for the account the tokens belong to; false when they were not granted. */
    public static synchronized boolean post(String token, String secret, String text) {
        try {
            if (token == null || secret == null || !Files.readAllLines(granted).contains(token + " " + secret)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        timeline.add(text);
        System.out.println("tweet: " + text);
        return true;
    }

    /** What has been posted so far, oldest first. */
    public static synchronized List<String> timeline() {
        return new ArrayList<>(timeline);
    }
}
