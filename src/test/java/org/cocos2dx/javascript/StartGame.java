/*
 * Launches AppActivity through GameHost.launch, which waits until init has put the game view in
 * place, then prints the URL that view last loaded.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches AppActivity in Robolectric against the platform stand-in and prints the game address.
 * Run by the README's start command; not a test (the test command does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        AppActivity activity = GameHost.launch().get();
        System.out.println("Game address: " + shadowOf(GameHost.gameView(activity)).getLastLoadedUrl());
    }
}
