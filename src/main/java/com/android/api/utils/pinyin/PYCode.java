/*
 * Maps a number to a toneless pinyin syllable: init splits one space-separated string into an
 * array once, and get indexes that array, so code n is the n-th word of the string.
 */
package com.android.api.utils.pinyin;

/**
 * The pinyin syllables (without tone) that the codes in the raw dictionary py.db stand for: code
 * n is the n-th syllable of this table, in alphabetical order.
 */
public class PYCode {
	/**
	 * The order is the mapping: code 0 is "a" and code 5 is "ba", so inserting or removing a
	 * syllable shifts every later code.
	 */
	private static final String SYLLABLES =
			"a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai " +
			"can cang cao ce cen ceng cha chai chan chang chao che chen cheng chi chong chou chu chuai " +
			"chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de deng " +
			"di dia dian diao die ding diu dong dou du duan dui dun duo e ei en er fa fan fang fei fen " +
			"feng fo fou fu ga gai gan gang gao ge gei gen geng gong gou gu gua guai guan guang gui " +
			"gun guo ha hai han hang hao he hei hen heng hong hou hu hua huai huan huang hui hun huo " +
			"ji jia jian jiang jiao jie jin jing jiong jiu ju juan jue jun ka kai kan kang kao ke ken " +
			"keng kong kou ku kua kuai kuan kuang kui kun kuo la lai lan lang lao le lei leng li lia " +
			"lian liang liao lie lin ling liu long lou lu luan lun luo lv lve m ma mai man mang mao me " +
			"mei men meng mi mian miao mie min ming miu mo mou mu na nai nan nang nao ne nei nen neng " +
			"ng ni nian niang niao nie nin ning niu nong nou nu nuan nuo nv nve o ou pa pai pan pang " +
			"pao pei pen peng pi pian piao pie pin ping po pou pu qi qia qian qiang qiao qie qin qing " +
			"qiong qiu qu quan que qun ran rang rao re ren reng ri rong rou ru ruan rui run ruo sa sai " +
			"san sang sao se sen seng sha shai shan shang shao she shei shen sheng shi shou shu shua " +
			"shuai shuan shuang shui shun shuo si song sou su suan sui sun suo ta tai tan tang tao te " +
			"teng ti tian tiao tie ting tong tou tu tuan tui tun tuo wa wai wan wang wei wen weng wo " +
			"wu xi xia xian xiang xiao xie xin xing xiong xiu xu xuan xue xun ya yan yang yao ye yi " +
			"yiao yin ying yo yong you yu yuan yue yun za zai zan zang zao ze zei zen zeng zha zhai " +
			"zhan zhang zhao zhe zhen zheng zhi zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo " +
			"zi zong zou zu zuan zui zun zuo";

	/**
	 * Null until init runs; shared by all callers.
	 */
	private static String[] codes;

	/**
	 * Synchronized and null-checked, so repeated or concurrent calls split the string only once.
	 */
	public static synchronized void init() {
		if (codes == null) {
			codes = SYLLABLES.split(" ");
		}
	}

	/**
	 * init must have run first, or codes is null and this throws NullPointerException; a code
	 * outside 0 to length minus one throws ArrayIndexOutOfBoundsException.
	 */
	public static String get(int code) {
		return codes[code];
	}
}
