/*
 * Links the player's Twitter account (no argument) or posts a notice (one argument) off the game
 * thread. Twitter itself is reached through the stand-in twitter.Twitter (stubs/). The tokens are
 * kept in the default SharedPreferences as "ERToken" and "ERTokenSecret", the keys that unlinking
 * blanks.
 */
package apps.otsoft.everestdemo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import twitter.Twitter;

public class TweetTask extends AsyncTask<String, Void, Boolean> {
    private final GameView view;

    public TweetTask(GameView view) {
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view.game);
        if (params.length == 0) {
            // The title screen spins while authorizing is set, so it is cleared on every outcome.
            try {
                String[] tokens = Twitter.authorize();
                prefs.edit().putString("ERToken", tokens[0]).putString("ERTokenSecret", tokens[1]).commit();
                view.notifyEnabled = true;
                return true;
            } catch (RuntimeException e) {
                return false;
            } finally {
                view.game.authorizing = false;
            }
        }
        if (!view.notifyEnabled) {
            return false;
        }
        return Twitter.post(prefs.getString("ERToken", ""), prefs.getString("ERTokenSecret", ""), params[0]);
    }
}
