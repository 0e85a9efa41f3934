/*
 * Callback through which conversion ratio changes and the final result are reported.
 */
package media.voip;

public interface AMR2AAC3GP_CB {
	public void Result(boolean bRet);
	public int  RatioChanged( int ratio );
}
