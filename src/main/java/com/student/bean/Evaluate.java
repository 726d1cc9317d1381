package com.student.bean;

/**
 * A comment on a course: the course, its score (may be null), the text and when (ms stamp).
 */
public class Evaluate {

    private Course course;
    /**
     * Float, not float, so an evaluation without a score reads null; unboxing it without a check
     * throws.
     */
    private Float score;
    private String content;
    private Long evaluateTime;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(Long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
