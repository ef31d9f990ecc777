/*
 * Class record built from a JSONObject. fromJSON copies the scalar fields, records the current
 * account number and keeps the teachers value as raw text in classTeacherString. parseTeacherArray
 * then expands that text into Teacher objects and a list of form-teacher numbers. teachers and
 * formTeacherNums are not @DbColumn, so an instance obtained any other way needs parseTeacherArray
 * called to fill them.
 */
package com.brinotro.jjg.teacher.entity;

import java.util.ArrayList;
import java.util.List;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.dao.AccountDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DbTable(table = "class_entry")
public class ClassEntity extends AbstractEntity {

    @DbColumn
    public String id;

    @DbColumn
    public String accountId;

    @DbColumn
    public String name;

    @DbColumn
    public String year;

    @DbColumn
    public String school;

    public List teachers;

    public List formTeacherNums;

    @DbColumn
    public String classTeacherString;

    @DbColumn
    public int version;

    /**
     * Missing keys become "" for strings and 0 for v through optString and optInt. For an array
     * value, optString returns its JSON text, which parseTeacherArray parses again.
     */
    public static ClassEntity fromJSON(JSONObject o) {
        ClassEntity _c = new ClassEntity();
        _c.accountId = AccountDao.getCurrentNum();
        _c.id = o.optString("id");
        _c.name = o.optString("name");
        _c.version = o.optInt("v");
        _c.year = o.optString("year");
        _c.school = o.optString("school");
        _c.classTeacherString = o.optString("teachers");

        _c.parseTeacherArray();

        return _c;
    }

    public static Teacher parseTeacher(final JSONObject json) {
        Teacher t = new Teacher();
        t.num = json.optString("num");
        t.isForm = json.optBoolean("isForm");
        t.name = json.optString("name");
        t.subject = json.optString("subject");

        return t;
    }

    /**
     * Resets both lists first, so repeated calls do not duplicate entries, and a null or empty
     * string leaves both empty. If the text is not a JSON array, the exception is printed and both
     * lists stay empty.
     */
    public void parseTeacherArray() {
        teachers = new ArrayList();
        formTeacherNums = new ArrayList();
        if (classTeacherString != null && classTeacherString.length() > 0) {
            JSONArray teachersArr;
            try {
                teachersArr = new JSONArray(classTeacherString);
                int count = teachersArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject o = teachersArr.optJSONObject(i);
                    Teacher t = parseTeacher(o);
                    teachers.add(t);
                    // Only teachers with isForm true are added here. For example,
                    // [{num:"1",isForm:true},{num:"2"}] yields two teachers and formTeacherNums
                    // ["1"].
                    if (t.isForm) {
                        formTeacherNums.add(t.num);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holder for one element of the teachers array; unlike the outer class, it carries no table
     * annotation.
     */
    public static class Teacher {
        public boolean isForm;

        public String num;

        public String name;

        public String subject;
    }
}
