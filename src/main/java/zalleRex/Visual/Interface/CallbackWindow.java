/*
 * Contract of the feedback page. Callers can redraw the page, the account or the current bug
 * report, and move focus to the recipients. They can also read and then clear the text the user
 * typed to add to a report's description or comment.
 */
package zalleRex.Visual.Interface;

/**
 * Feedback page: bug reports, their recipients and the account they are written from.
 */
public interface CallbackWindow {
	public abstract void ShowAll();
	public abstract void ShowAccount();
	public abstract void ShowCurrentBugReport();
	public abstract void FocusRecipients();
	//----------------------------------------------------------------------
	/**
	 * The addition texts are what the user typed to append to the current report's description
	 * or comment.
	 */
	public abstract String getBugReportDescriptionAdditionText();
	public abstract void ClearBugReportDescriptionAdditionText();
	public abstract String getBugReportCommentAdditionText();
	public abstract void ClearBugReportCommentAdditionText();
}
