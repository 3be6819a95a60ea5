/*
 * Holds one public, mutable reference per feature component, each null until assigned. Two fields
 * share the SharedComponent type.
 */
package unnamed;

public class ComponentHolder {

	public SharedComponent notificationComponent;
	public AuthComponent authComponent;
	public ProfileComponent profileComponent;
	public ContactComponent contactComponent;
	public SharedComponent callComponent;
	public MessageComponent messageComponent;
	public BankComponent bankComponent;
	public CardComponent cardComponent;
	public ReportComponent reportComponent;
	public SettingsComponent settingsComponent;
	public StorageComponent storageComponent;
}
