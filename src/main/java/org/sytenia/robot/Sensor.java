/*
 * Readable device the board fills; the tests show sensors heard at every update.
 */
package org.sytenia.robot;

public interface Sensor extends Device {
}
