/*
 * Starts the game activity with its resources in the chosen language and, once the engine's own
 * onCreate has run, gives the engine a new SDKDelegate as its platform and then initialises that
 * same delegate with this activity.
 */
package com.dravirel.xms;

import android.content.Context;
import android.os.Bundle;

import com.zalbezo.gp.lang.LanContextWrapper;

import Common.EngineActivity;

/**
 * The game's activity: it hands the engine its platform delegate, which starts the SDK.
 */
public class UnityPlayerActivity extends EngineActivity {
    @Override
    protected void attachBaseContext(Context base) {
        // The language chosen in EyouLang's dialog applies to this activity's resources.
        super.attachBaseContext(LanContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKDelegate delegate = new SDKDelegate();
        setPlatform(delegate);
        delegate.Init(this);
    }
}
