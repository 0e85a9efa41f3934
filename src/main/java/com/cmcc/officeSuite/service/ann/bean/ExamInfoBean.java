/*
 * Holds one exam entry for an announcement: a question's order, title and content, and one answer
 * option's content, order and type. It also carries the correctness flags, an analysis text, and
 * ids linking the question, the option, the answer table row and any existing answer. Every value
 * is a String, including orders and flags, so callers compare or parse them themselves. Each field
 * is public and also has a getter and setter that only read or write it, so both kinds of access
 * see the same value.
 */
package com.cmcc.officeSuite.service.ann.bean;

public class ExamInfoBean {

    /**
     * Orders are stored as text, so sorting them as strings would put "10" before "2".
     */
    public String questionOrder;                //问题编号
    public String questionTitle;                //问题标题
    public String questionContent;              //问题内容
    public String answerType;                   //答案类型
    public String answerContent;                //选项内容
    /**
     * isAnswerYes and answerYes are separate fields. The class never derives one from the other,
     * so each must be set on its own.
     */
    public String isAnswerYes;                  //是否正确选项
    public String answerOrder;                  //选项顺序号
    public String result;                       //答案分析
    public String questionId;                   //问题id
    public String pageId;                       //答案表主键
    public String answerYes;                    //正确答案标记
    public String answerId;                     //答案id
    /**
     * Like every field here, this starts as null, and nothing in the class fills it.
     */
    public String hasAnswerId;                  //已有答案id

    /**
     * 公告答案id(已有答案)
     */
    public String getHasAnswerId() {
        return hasAnswerId;
    }

    public void setHasAnswerId(String hasAnswerId) {
        this.hasAnswerId = hasAnswerId;
    }

    /**
     * 选项id
     */
    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * 答案表主键
     */
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * 问题id
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * 是否正确答案字段
     */
    public String getAnswerYes() {
        return answerYes;
    }

    public void setAnswerYes(String answerYes) {
        this.answerYes = answerYes;
    }

    /**
     * Leaves every field null; values arrive through the setters or the public fields.
     */
    public ExamInfoBean() {
    }

    /**
     * 答案分析
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 问题编号
     */
    public String getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(String questionOrder) {
        this.questionOrder = questionOrder;
    }

    /**
     * 问题标题
     */
    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * 问题内容
     */
    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    /**
     * 答案类型
     */
    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    /**
     * 选项内容
     */
    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    /**
     * 是否正确选项
     */
    public String getIsAnswerYes() {
        return isAnswerYes;
    }

    public void setIsAnswerYes(String isAnswerYes) {
        this.isAnswerYes = isAnswerYes;
    }

    /**
     * 选项顺序号
     */
    public String getAnswerOrder() {
        return answerOrder;
    }

    public void setAnswerOrder(String answerOrder) {
        this.answerOrder = answerOrder;
    }
}
