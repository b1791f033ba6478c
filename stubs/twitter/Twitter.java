/*
 * Stand-in for the Twitter service, which cannot be reached here. It is not the real API: linking
 * grants a fresh token pair at once, as if the player had approved the app on Twitter's page, and
 * a post is kept in this process (and printed) instead of being sent. A post needs a token pair
 * that this stand-in granted.
 */
package twitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Twitter {
    private static final Map<String, String> granted = new HashMap<>();
    private static final List<String> timeline = new ArrayList<>();

    private Twitter() {
    }

    /** Links an account: returns {token, tokenSecret}. */
    public static synchronized String[] authorize() {
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        granted.put(token, secret);
        return new String[] {token, secret};
    }

    /** Posts text for the account the tokens belong to; false when they were not granted. */
    public static synchronized boolean post(String token, String secret, String text) {
        if (token == null || secret == null || !secret.equals(granted.get(token))) {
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
