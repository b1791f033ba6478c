/*
 * The launcher Activity: shows the GameView, starts its loop and stops it when the Activity goes.
 * The game thread calls back here to link Twitter, open web pages and quit.
 */
package apps.otsoft.everestdemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class EveRestADemo extends Activity {
    /** Set while the Twitter link is being made; TweetTask clears it. */
    public volatile boolean authorizing;
    GameView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new GameView(this);
        setContentView(view);
        view.start();
    }

    @Override
    protected void onDestroy() {
        if (view.gameThread != null) {
            view.stopGame();
        }
        super.onDestroy();
    }

    public void startAuthorization() {
        authorizing = true;
        view.linkTwitter();
    }

    public void openHomePage() {
        openPage(R.string.home_page_url);
    }

    public void openManualPage() {
        openPage(R.string.manual_page_url);
    }

    public void exitApp() {
        // Ends the game as well: its loops stop and it saves nothing more.
        view.running = false;
        runOnUiThread(this::finish);
    }

    private void openPage(int url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url)));
        runOnUiThread(() -> startActivity(intent));
    }
}
