/*
 * Declares the callback a percentage dialog uses to hand its chosen value, as text, to its host.
 */
package alsarel.batteryalarm;

interface Communicatorpercentage {
    public void onDialogpercentage(String percentagevalue);
}
