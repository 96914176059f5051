/*
 * Two power modes: a low-power one and a high-speed one.
 */
package app.power.mode;

public enum PowerMode {

  LOW_POWER,

  HIGH_SPEED
}
