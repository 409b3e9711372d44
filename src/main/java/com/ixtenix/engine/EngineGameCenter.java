package com.ixtenix.engine;

/**
 * The game-center service of a game (sign-in, scores). The game's base activity creates it
 * through getEngineGameCenterImpl().
 */
public abstract class EngineGameCenter {
}
