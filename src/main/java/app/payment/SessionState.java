/*
 * Models two session states, Active and Idle, each a subclass with a static shared instance.
 */
package app.payment;

public abstract class SessionState {
    public SessionState() {}

    /**
     * The int argument is ignored and only chains to the no-arg constructor.
     */
    public SessionState(int i) {
        this();
    }

    public static final class Active extends SessionState {
        public static final SessionState.Active instance = new SessionState.Active();

        public Active() {
            super(0);
        }
    }

    public static final class Idle extends SessionState {
        public static final SessionState.Idle instance = new SessionState.Idle();

        public Idle() {
            super(0);
        }
    }
}
