/*
 * Declares the callback a ringtone dialog uses to hand its chosen tone name to its host.
 */
package alsarel.batteryalarm;

interface Communicatorringtone {
     void onDialogringtone(String ringtonevalue);
}
