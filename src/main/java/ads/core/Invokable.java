package ads.core;

import java.util.List;

public interface Invokable {
    Object invoke(List list);
}
