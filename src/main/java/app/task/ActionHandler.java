package app.task;

public abstract class ActionHandler {

    public abstract void start();

    public abstract void update(int action, String value);

    public abstract void stop();

    public void reset() {
    }
}
