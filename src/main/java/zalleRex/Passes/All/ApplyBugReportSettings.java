/*
 * Reads the SAPFOR settings text stored in the selected bug report and applies each recognised
 * setting through the UpdateSetting pass, after the user confirms. Reports sent from visualiser
 * versions below 500 are refused in canStart.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.BugReport.BugReport;

import java.util.LinkedHashMap;

public class ApplyBugReportSettings extends Pass<BugReport> {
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
	protected boolean canStart(Object... args) {
		if (Global.componentsServer.db.bugReports.getUI().CheckCurrent(Log)) {
			target = Global.componentsServer.db.bugReports.getUI().getCurrent();
			if (target.visualiser_version < 500) {
				Log.Writeln_("Автоматическое применение настроек поддерживается только в отчётах об ошибках,\n" +
						"отправленных с версии визуализатора 500 и выше");
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void body() throws Exception {
		String[] lines = target.sapfor_settings.split("\n");
		LinkedHashMap<SettingName, String> to_apply = new LinkedHashMap<>();
		// The first line is skipped. Every later line must contain '=' at index 4 or later: the
		// text from index 4 up to the first '=' is the setting description, and everything after
		// it is the value.
		for (int i = 1; i < lines.length; i++) {
			SettingName settingName = SettingName.getByDescription(lines[i].substring(4, lines[i].indexOf('=')));
			String settingValue = lines[i].substring(lines[i].indexOf('=') + 1);
			// Descriptions that getByDescription does not know come back as Undefined and are
			// dropped.
			if (!settingName.equals(SettingName.Undefined)) {
				to_apply.put(settingName, settingValue);
			}
		}

		// The LinkedHashMap keeps the last value for a repeated setting but applies settings in
		// order of first appearance.
		for (SettingName settingName : to_apply.keySet()) {
			Global.mainModule.getPass(PassCode.UpdateSetting).Do(settingName, to_apply.get(settingName));
		}
	}
}
