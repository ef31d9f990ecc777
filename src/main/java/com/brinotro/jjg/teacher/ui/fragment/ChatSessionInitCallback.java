/*
 * Background task that runs two class requests in order, listMyClasses then listStaffs, with no
 * result handling of its own.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.request.ClassRequest;

final class ChatSessionInitCallback extends BackgroundTask {
  final ChatSessionFragment fragment;

  ChatSessionInitCallback(ChatSessionFragment chatsessionfragment) {
    super();
    fragment = chatsessionfragment;
  }

  @Override
  public final void run(Bundle bundle){
    // Both execute calls receive null, and their results are not read here.
    ClassRequest.listMyClasses().execute(null);
    ClassRequest.listStaffs().execute(null);
  }
}
