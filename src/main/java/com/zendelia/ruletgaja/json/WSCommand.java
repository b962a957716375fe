/*
 * Empty class with no fields or methods.
 */
package com.zendelia.ruletgaja.json;

public class WSCommand {
}
