/*
 * Motoring device; the tests show effectors heard at every update.
 */
package org.sytenia.robot;

public interface Effector extends MotoringDevice {
}
