/*
 * Readable device; the tests show an event heard once after a put.
 */
package org.sytenia.robot;

public interface Event extends Device {
}
