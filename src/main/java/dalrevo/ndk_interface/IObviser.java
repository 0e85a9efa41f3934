/*
 * Callback that receives an event number and a notification string from Efetion.NotifyHelper.
 */
package dalrevo.ndk_interface;

public interface IObviser {
	void OnNotify( int nEvt, String strNotify);
}
