/*
 * Regions of the pad that CircleView reports; UNDEFINE marks a touch outside the outer circle.
 */
package com.norrifen.projector_client.widget;

public enum Direction
{
   UP, DOWN, LEFT, RIGHT,CENTER, UNDEFINE;
}
