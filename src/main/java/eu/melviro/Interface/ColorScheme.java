package eu.melviro.Interface;

/**
 * Colour scheme.
 */
public class ColorScheme {
	/** Normal state color */
	public int BackColor;
	/** Darker background color */
	public int DarkBackColor;
	/** Font color */
	public int TextColor;
	/** Selected state color */
	public int SelectedBackColor;

	/**
	 * The argument order is back, dark, selected, text.
	 */
	public ColorScheme(int BackColor, int DarkBackColor, int SelectedBackColor, int TextColor)
	{
		this.BackColor = BackColor;
		this.DarkBackColor = DarkBackColor;
		this.TextColor = TextColor;
		this.SelectedBackColor = SelectedBackColor;
	}
}
