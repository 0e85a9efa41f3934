/*
 * Plain data holder for one redeemable goods item: its identity, display text, point cost and
 * status.
 */
package com.cmcc.officeSuite.service.score.bean;

public class IntegralGoods {
	public int goodsId;
	public String goodsLogo;
	public String goodsName;
	public String goodsDes;
	public String crtTime;
	public int goodsIntegral;
	public int goodsStatus;
}
