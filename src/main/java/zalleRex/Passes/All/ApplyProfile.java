/*
 * Copies the settings of the SAPFOR profile selected in its table into the current settings, after
 * confirmation. UpdateSetting is run once for each profile setting whose name is still a known
 * setting.
 */
package zalleRex.Passes.All;

import Common.MainModule_;
import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.GlobalData.SapforProfile.SapforProfile;
import zalleRex.GlobalData.SapforProfileSetting.SapforProfileSetting;
import zalleRex.Passes.PassCode;

import java.util.Vector;

public class ApplyProfile extends Pass<SapforProfile> {
	@Override
	public String getIconPath() {
		return "/Common/icons/Apply.png";
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	public boolean needsConfirmations() {
		return true;
	}

	@Override
	protected boolean canStart(Object... args) throws Exception {
		if (MainModule_.instance.getDb().getTable(SapforProfile.class).getUI().CheckCurrent(Log)) {
			target = MainModule_.instance.getDb().getTable(SapforProfile.class).getUI().getCurrent();
			return true;
		}
		return false;
	}

	@Override
	protected void body() throws Exception {
		Vector<SapforProfileSetting> settings = new Vector<>();
		for (SapforProfileSetting sapforProfileSetting : Global.mainModule.getDb().sapforProfilesSettings.Data.values()) {
			// Selects the rows of this profile by matching sapforprofile_id against the profile's
			// id.
			if (sapforProfileSetting.sapforprofile_id == target.id) {
				settings.add(sapforProfileSetting);
			}
		}
		for (SapforProfileSetting setting : settings) {
			// Names that are absent from the settings map are skipped without a message.
			if (Global.mainModule.getDb().settings.containsKey(setting.name)) {
				Global.mainModule.getPass(PassCode.UpdateSetting).Do(setting.name, setting.value);
			}
		}
	}
}
