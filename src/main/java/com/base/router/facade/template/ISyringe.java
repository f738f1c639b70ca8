package com.base.router.facade.template;

/**
 * Implemented by each X$$Router$$Autowired class; fills the router-injected fields of an X.
 */
public interface ISyringe {
    void inject(Object target);
}
