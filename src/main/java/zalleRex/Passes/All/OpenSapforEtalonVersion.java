/*
 * Reuses the sapfor version-opening pass and names Current.SapforEtalonVersion as the current
 * object it works with.
 */
package zalleRex.Passes.All;

import zalleRex.Current;
import zalleRex.Passes.Sapfor.OpenSapforVersionPass;

/**
 * Открыть эталонную версию sapfor.
 */
public class OpenSapforEtalonVersion extends OpenSapforVersionPass {
  @Override
  public Current getCurrentName() {
    return Current.SapforEtalonVersion;
  }
}
