/*
 * Pairs a group label with an Android colour int.
 */
package Basic.Htcom.MapaCanvas;

public class ObjectColor implements Comparable {
	private String descr;
	private int color;
	
	public ObjectColor(String descr,int color) {
		this.descr=descr;
		this.color=color;
	}

	public String getDescr() {
		return descr;
	}

	public int getColor() {
		return color;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Orders entries by label. An argument that is not an ObjectColor throws ClassCastException.
	 */
	@Override
	public int compareTo(Object arg0) {
		ObjectColor objcolorcompara=(ObjectColor) arg0;
		return this.descr.compareTo(objcolorcompara.descr);
	}

	

}
