/*
 * Concrete host activity that, after the SDK's logout or exit, sends Unity Back_To_Title or
 * Show_Exit_Game.
 */
package com.bilibili.warmsnow;

public class MainActivity extends BaseMainActivity {

    void logout() {
        super.logout();
        UnityAgent.SendMessageToUnity("Back_To_Title", 0, "");
    }

    void exitGame() {
        super.exitGame();
        UnityAgent.SendMessageToUnity("Show_Exit_Game", 0, "");
    }

}
