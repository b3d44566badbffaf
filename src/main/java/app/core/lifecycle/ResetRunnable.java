/*
 * Clears the ResumeGate's paused flag, but only if the gate is both paused and resumed when run;
 * run reads nothing but the gate.
 */
package app.core.lifecycle;

// Clears the paused flag while resumed.
public class ResetRunnable implements Runnable {

    public final ResumeGate gate;
    public final Class type;
    public final boolean flag;

    public ResetRunnable(ResumeGate gate, Class type, boolean flag) {
        this.gate = gate;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (gate.paused && gate.resumed) {
            gate.paused = false;
        }
    }
}
