/*
 * Evaluation detail: author fields, title and praise, a list of EvalContentBean comments and two
 * EvalImgBean path lists.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class EvalueItem {

	public String result;
	public String path;
	public String title;
	public String nickname;
	public String user_id;
	public List<EvalContentBean> list;
	public String praise;
	public List<EvalImgBean> listPic;
	public List<EvalImgBean> praiseList;
}
