package ads.core;

public abstract class AbstractTask extends Task3 {
}
