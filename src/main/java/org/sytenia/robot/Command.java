/*
 * Motoring device; the tests show a command heard once after a write.
 */
package org.sytenia.robot;

public interface Command extends MotoringDevice {
}
