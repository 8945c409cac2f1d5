package com.melrito.newadvntr.values;

/*  -some useful physics constants for the game
 */
public class Physics {
    public static final float OBJ_GRAVITY = 15.0f;   //normal object gravity
    public static final float PLAYER_GRAVITY = 25.0f;    //player gravity
    public static final float HIGH_VERT_GRAV = 30.0f;    //higher gravity
}
