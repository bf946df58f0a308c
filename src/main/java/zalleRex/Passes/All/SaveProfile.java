/*
 * Saves the current settings as a new SapforProfile. canStart refuses when an existing profile
 * already matches them. body stamps the creation time in milliseconds, runs the base add logic,
 * then stores the profile's settings.
 */
package zalleRex.Passes.All;

import Common.Passes.AddObjectPass;
import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.SapforProfile.SapforProfile;

import java.util.Date;

public class SaveProfile extends AddObjectPass<SapforProfile> {
	
	public SaveProfile() {
		super(SapforProfile.class);
	}
	
	@Override
	public String getIconPath() {
		return "/Common/icons/Save.png";
	}

	@Override
	protected boolean canStart(Object ... args) throws Exception {
		// A non-null result is a profile whose settings equal the current ones; its description is
		// logged.
		SapforProfile profile = Global.mainModule.getDb().checkProfileForCurrentSettings();
		if( profile != null ) {
			Log.Writeln_("Текущий набор настроек уже сохранён как профиль " + Utils_.Brackets(profile.description) );
			return false;
		}
		return super.canStart(args);
	}

	@Override
	protected void body() throws Exception {
		target.creationDate = new Date().getTime();
		super.body();
		Global.mainModule.getDb().insertProfileSettings( target );
	}

}
