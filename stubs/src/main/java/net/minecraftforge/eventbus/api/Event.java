// Stand-in for Forge's event bus: the base event with cancel state and result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
