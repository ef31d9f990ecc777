/*
 * Builds one StudentAppraiseItem for each class member whose stored User has type 1, pairs it with
 * that member's homework result, and appends the items to activity.results. Members with no stored
 * user, or with another type, are skipped.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.HomeworkResult;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.ui.adapter.StudentAppraiseItem;

import java.util.Iterator;
import java.util.List;

final class BuildAppraiseListTask extends BackgroundTask {

    final HomeworkAppraiseActivity activity;
    final List users;
    final List results;

    BuildAppraiseListTask(HomeworkAppraiseActivity activity, List users, List results) {
        this.activity = activity;
        this.users = users;
        this.results = results;
    }

    @Override
    public final void execute(Bundle data) {
        // The raw lists must hold UserManager and HomeworkResult objects, or the casts made
        // through these iterators fail.
        for (Iterator<UserManager> userIterator = users.iterator(); userIterator.hasNext();) {
            UserManager userManager = userIterator.next();
            User user = UserDao.getUser(userManager.userId);
            if (user != null && user.type == 1) {
                StudentAppraiseItem item = new StudentAppraiseItem();
                item.user = user;
                item.status = 0;
                item.score = 0;
                for (Iterator<HomeworkResult> resultIterator = results.iterator(); resultIterator.hasNext();) {
                    HomeworkResult result = resultIterator.next();
                    // The first result whose num equals the member's id supplies status and score,
                    // and members without one keep 0 and 0. Example: a result with num B, state 2
                    // and mark 20 gives member B status 2 and score 20.
                    if (result.num.equals(userManager.userId)) {
                        item.status = result.state;
                        item.score = result.mark;
                        break;
                    }
                }
                activity.results.add(item);
            }
        }
    }

}
