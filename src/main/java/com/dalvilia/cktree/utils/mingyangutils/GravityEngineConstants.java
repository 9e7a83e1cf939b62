/*
 * Holds the access token that GravityEngineHelper passes to both configuration and initialize.
 */
package com.dalvilia.cktree.utils.mingyangutils;

public class GravityEngineConstants {

    // 重力引擎 AccessToken
    public static final String ACCESS_TOKEN = "YOUR_GRAVITY_ENGINE_ACCESS_TOKEN";

}
