package ads.core;

import com.unity3d.services.core.properties.ClientProperties;

import java.util.ArrayList;

/**
 * Game Id Getter
 */
public final class GameIdGetter implements Function {

    public final PlacementSource owner;


    public GameIdGetter(PlacementSource owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        this.owner.getClass();
        return ClientProperties.getGameId();
    }
}
