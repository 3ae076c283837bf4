package fusion.lm.means.module;

import android.content.Context;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;

/**
 * Creates the channel module named by the manifest setting "fusion_lm_module", once.
 */
public class ModuleFactory {
    private static final ModuleFactory instance = new ModuleFactory();
    private CommonInterface module;

    public static ModuleFactory getInstance() {
        return instance;
    }

    /**
     * null when the named class cannot be made. Once made, the module is kept and context is not
     * read again.
     */
    public synchronized CommonInterface getChannelModule(Context context) {
        if (module == null) {
            try {
                module = (CommonInterface) Class.forName(ManifestUtil.getMetaString(context, "fusion_lm_module")).newInstance();
            } catch (Exception e) {
                LmGameLogger.Ex("lmgame_sdk", e);
            }
        }
        return module;
    }
}
