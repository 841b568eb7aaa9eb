/*
 * Game entry point: create loads assets, then builds the main panel with the current player loader
 * and shows it; dispose releases assets after the base dispose.
 */
package com.valnedex;

import com.valnedex.asset.AssetLoader;
import com.badlogic.gdx.Game;
import com.valnedex.game.MainPanel;

public class ValneDex extends Game {

    private IClassLoader classLoader;
    private MainPanel mainPanel;

    public ValneDex() {
        // Without an argument, no AI players are supplied.
        classLoader = new DefaultClassLoader(); //Default
    }

    public ValneDex(IClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void create() {
        AssetLoader.load();

        mainPanel = new MainPanel(classLoader);
        this.setScreen(mainPanel);
    }

    @Override
    public void dispose() {
        super.dispose();
        AssetLoader.dispose();
    }

    /**
     * Before create this only stores the loader; afterwards the existing panel is updated too.
     */
    public void setClassLoader(IClassLoader classLoader) {
        this.classLoader = classLoader;
        if (mainPanel != null) {
            mainPanel.setClassLoader(classLoader);
        }
    }
}
