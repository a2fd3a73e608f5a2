package org.evdevel.hdlm.interfaces;

/**
 * The world an effect plays in.
 */
public interface IWorld {
}
