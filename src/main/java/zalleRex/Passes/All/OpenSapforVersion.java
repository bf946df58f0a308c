/*
 * Reuses the sapfor version-opening pass and names Current.SapforVersion as the current object it
 * works with.
 */
package zalleRex.Passes.All;

import zalleRex.Current;
import zalleRex.Passes.Sapfor.OpenSapforVersionPass;

/**
 * Открыть версию sapfor.
 */
public class OpenSapforVersion extends OpenSapforVersionPass {
  @Override
  public Current getCurrentName() {
    return Current.SapforVersion;
  }
}
